/*
 * Declares a subclass of e_2 that adds no members of its own.
 */
package app.asn1;

import org.bouncycastle.asn1.e_2;

public class Asn1Wrapper extends e_2 {
}
