package app.resolve;

import fallback.DefaultLookup;
import quaternary.QuaternaryLookup;
import secondary.SecondaryLookup;
import tertiary.TertiaryLookup;

public class Resolver {

    // Tries each lookup in turn; the first non-null match wins, the default lookup comes last.
    public static Match find(String input) {

        // A non-null match here takes precedence over every later lookup, so reordering these
        // calls changes results.
        Match result = RequestHelper.lookup(input);

        if (result == null) result = SecondaryLookup.lookup(input);

        if (result == null) result = TertiaryLookup.lookup(input);

        if (result == null) result = QuaternaryLookup.lookup(input);

        if (result == null) result = DefaultLookup.lookup(input);

        // Null only when every lookup, including the default, returned null.
        return result;
    }
}
