/*
 * Turns a numeric result code into user-facing text in the device's language. Six tables, filled
 * once at class initialization, map codes to text: an English table, plus Italian, Spanish,
 * Portuguese, French and German tables that cover only codes 0 to 31, 34 and 9999. On each call,
 * getLocalizedMessage picks a table from the current locale's language. It falls back to the
 * English table when the chosen table has no text for the code, or has an empty one. The int
 * fields name the codes, but the tables are keyed by number literals, not by those fields.
 */
package app.common;

import android.core.compat.app.App;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class MessageCodes {
    /**
     * These maps are declared before the static block because static initializers run in textual
     * order; if they came after it, the puts would hit null maps. The English table is the only
     * one with codes 36 to 52, and it is the fallback for every other language.
     */
    private static Map<Integer, String> defaultMessages = new HashMap<Integer, String>();
    /**
     * For any code outside 0 to 31, 34 and 9999, a lookup in a translated table returns null, and
     * getLocalizedMessage then takes the English text instead.
     */
    private static Map<Integer, String> italianMessages = new HashMap<Integer, String>();
    private static Map<Integer, String> spanishMessages = new HashMap<Integer, String>();
    private static Map<Integer, String> portugueseMessages = new HashMap<Integer, String>();
    private static Map<Integer, String> frenchMessages = new HashMap<Integer, String>();
    /**
     * getLocalizedMessage selects each translated table by a language code ("it", "es", "pt",
     * "fr", "de"). A new language needs both a table here and a matching branch there.
     */
    private static Map<Integer, String> germanMessages = new HashMap<Integer, String>();
    static {

        // Several codes share the same text: 6 and 7, 9 and 21, 44 and 45, 48 and 49. A caller can
        // tell these apart only by the code, not by the text.
        defaultMessages.put(0 , "Succeed");
        defaultMessages.put(1 , "Failed, please try again.");
        defaultMessages.put(2 , "Invalid login, please try again.");
        defaultMessages.put(3 , "Failed");
        defaultMessages.put(4 , "Invalid request");
        defaultMessages.put(5 , "Please try later.");
        defaultMessages.put(6 , "Failed to login with Facebook, please try again.");
        defaultMessages.put(7 , "Failed to login with Facebook, please try again.");
        defaultMessages.put(8 , "Email, Username or Password can’t be ");
        defaultMessages.put(9 , "Email already exists.");
        defaultMessages.put(10 , "Username already exists.");
        defaultMessages.put(11 , "The username or password is not correct!");
        defaultMessages.put(12 , "The account doesn’t exist.");
        defaultMessages.put(13 , "Oops, there is nothing!");
        defaultMessages.put(14 , "Failed to delete.");
        // 9999 lies far outside the other codes, which run from 0 to 52 with gaps at 32, 33 and
        // 35. Lookups are by key, so the order of these puts into a HashMap has no effect.
        defaultMessages.put(9999 , "It’s a match!");
        // Codes 15 and 27 contain a "%s" placeholder in every language. getLocalizedMessage
        // returns the text unformatted, so a caller must pass it through String.format with the
        // value to insert, or the literal "%s" is shown.
        defaultMessages.put(15 , "This order doesn’t match with the account.\n please use \"%s\" to complete the payment.");
        defaultMessages.put(16 , "The order is incomplete.");
        defaultMessages.put(17 , "Invalid order");
        defaultMessages.put(18 , "The order has been taken.");
        defaultMessages.put(19 , "Your account has been disabled.");
        defaultMessages.put(20 , "Your account has been deleted.");
        defaultMessages.put(21 , "Email already exists.");
        defaultMessages.put(22 , "Email is null.");
        defaultMessages.put(23 , "Headimage is null.");
        defaultMessages.put(24 , "Headimage is blocked.");
        defaultMessages.put(25 , "Signed in.");
        defaultMessages.put(26 , "Lack of Coins.");
        defaultMessages.put(27 , "One Google account can only be used for one subscription.\n please use \"%s\" to complete the payment.");
        defaultMessages.put(28 , "Insufficient permissions.");
        defaultMessages.put(29 , "User does not exist.");
        defaultMessages.put(30 , "Order does not exist.");
        defaultMessages.put(31 , "This user has blocked you!");
        defaultMessages.put(34 , "Order processing, please wait!");
        defaultMessages.put(36 , "Payment platform verification failed");
        defaultMessages.put(37 , "The order expiration time is empty");
        defaultMessages.put(38 , "Special characters in username");
        defaultMessages.put(39 , "The other party does not receive voice calls temporarily");
        defaultMessages.put(40 , "The other party has cancelled the call");
        // Code 41 maps to an empty string, and no translated table has it. Every language
        // therefore ends at this entry, and the final fallback returns it unchanged, giving ""
        // rather than null.
        defaultMessages.put(41 , "");
        defaultMessages.put(42 , "This email has been registered with Facebook, please login with Facebook!");
        defaultMessages.put(43 , "There is currently a meet event, unable to post a new meet.");
        defaultMessages.put(44 , "There is no meet");
        defaultMessages.put(45 , "There is no meet");
        defaultMessages.put(46 , "Currently in joiner status");
        defaultMessages.put(47 , "Non-gold members can join up to 6 Meets a day.");
        defaultMessages.put(48 , "Failed to login with Google, please try again.");
        defaultMessages.put(49 , "Failed to login with Google, please try again.");
        defaultMessages.put(50 , "This email has been registered with Google, please login with Google!");
        defaultMessages.put(51 , "The email address used has been logged in by FaceBack");
        defaultMessages.put(52 , "The email address used has been logged in by Google");

        italianMessages.put(0 , "Riuscito");
        italianMessages.put(1 , "Fallito");
        italianMessages.put(2 , "Accesso fallito, per favore riprova.");
        italianMessages.put(3 , "Fallito.");
        italianMessages.put(4 , "Richiesta invalida.");
        italianMessages.put(5 , "Per favore, riprova più tardi.");
        italianMessages.put(6 , "Accesso a Facebook fallito, per favore riprova.");
        italianMessages.put(7 , "Accesso a Facebook fallito, per favore riprova.");
        italianMessages.put(8 , "Email, Username e Password non possono essere");
        italianMessages.put(9 , "Email già in uso");
        italianMessages.put(10 , "Username già in uso.");
        italianMessages.put(11 , "L'username o la password non sono corretti!");
        italianMessages.put(12 , "L'account non esiste.");
        italianMessages.put(13 , "Oops, non c'è niente qui!");
        italianMessages.put(14 , "Eliminazione fallita.");
        italianMessages.put(9999 , "Corrisponde!");
        italianMessages.put(15 , "Questo ordine non corrisponde a questo account.\n per favore usare \"%s\" per completare il pagamento");
        italianMessages.put(16 , "L'ordine è incompleto.");
        italianMessages.put(17 , "Ordine invalido.");
        italianMessages.put(18 , "L'ordine è stato preso in carico.");
        italianMessages.put(19 , "Il tuo account è stato disabilitato.");
        italianMessages.put(20 , "Il tuo account è stato cancellato");
        italianMessages.put(21 , "Email già esistente");
        italianMessages.put(22 , "Email è null.");
        italianMessages.put(23 , "Headimage è null.");
        italianMessages.put(24 , "Headimage è bloccato.");
        italianMessages.put(25 , "Entrato");
        italianMessages.put(26 , "Mancanza di monete.");
        italianMessages.put(27 , "Può essere utilizzato un solo account Google per iscrizione. \n per favore usare \"%s\" per completare il pagamento.");
        italianMessages.put(28 , "Permessi insufficienti.");
        italianMessages.put(29 , "Questo utente non esiste.");
        italianMessages.put(30 , "Questo ordine non esiste.");
        italianMessages.put(31 , "Questo utente ti ha bloccato!");
        // Code 34 is stored with the English sentence in all five translated tables, so it reads
        // the same in every language.
        italianMessages.put(34 , "Order processing, please wait!");

        // Spanish
        spanishMessages.put(0, "Éxito");
        spanishMessages.put(1, "Fallo");
        spanishMessages.put(2, "Inicio de sesión inválido, por favor inténtelo de nuevo.");
        spanishMessages.put(3, "Fallido");
        spanishMessages.put(4, "Solicitud inválida");
        spanishMessages.put(5, "Por favor, inténtelo más tarde.");
        spanishMessages.put(6, "No se pudo iniciar sesión con Facebook, inténtalo de nuevo.");
        spanishMessages.put(7, "No se pudo iniciar sesión con Facebook, inténtalo de nuevo.");
        spanishMessages.put(8, "El correo electrónico, el nombre de usuario o la contraseña no pueden ser ");
        spanishMessages.put(9, "El correo electrónico ya existe.");
        spanishMessages.put(10, "El nombre de usuario ya existe.");
        spanishMessages.put(11, "¡El nombre de usuario o la contraseña no son correctos!");
        spanishMessages.put(12, "La cuenta no existe.");
        spanishMessages.put(13, "¡Oops, no hay nada!");
        spanishMessages.put(14, "No se ha podido eliminar.");
        spanishMessages.put(9999, "¡Es una coincidencia!");
        spanishMessages.put(15, "Este pedido no coincide con la cuenta. Por favor, use \"%s\" para completar el pago.");
        spanishMessages.put(16, "El pedido está incompleto.");
        spanishMessages.put(17, "Orden inválida");
        spanishMessages.put(18, "La orden ha sido tomada.");
        spanishMessages.put(19, "Su cuenta ha sido desactivada.");
        spanishMessages.put(20, "Su cuenta ha sido eliminada.");
        spanishMessages.put(21, "El correo electrónico ya existe.");
        spanishMessages.put(22, "El correo electrónico es nulo.");
        spanishMessages.put(23, "La imagen de la cabeza es nula.");
        spanishMessages.put(24, "La imagen de la cabeza está bloqueada.");
        spanishMessages.put(25, "Identifícate.");
        spanishMessages.put(26, "No hay monedas.");
        spanishMessages.put(27, "Una cuenta de Google sólo puede ser usada para una suscripción. Por favor, use \"%s\" para completar el pago.");
        spanishMessages.put(28, "Permisos insuficientes.");
        spanishMessages.put(29, "El usuario no existe.");
        spanishMessages.put(30, "El pedido no existe.");
        spanishMessages.put(31, "¡Este usuario te ha bloqueado!");
        spanishMessages.put(34, "Order processing, please wait!");

        // Portuguese
        portugueseMessages.put(0, "Sucesso");
        portugueseMessages.put(1, "Falhou");
        portugueseMessages.put(2, "Login inválido, por favor, tente novamente.");
        portugueseMessages.put(3, "Falhou");
        portugueseMessages.put(4, "Pedido inválido");
        portugueseMessages.put(5, "Por favor tente mais tarde.");
        portugueseMessages.put(6, "Falha ao fazer login no Facebook, tente novamente.");
        portugueseMessages.put(7, "Falha ao fazer login no Facebook, tente novamente.");
        portugueseMessages.put(8, "E-mail, nome de utilizador ou senha não podem ser");
        portugueseMessages.put(9, "E-mail já existe.");
        portugueseMessages.put(10, "O nome de utilizador já existe.");
        portugueseMessages.put(11, "O nome de utilizador ou senha não está correto!");
        portugueseMessages.put(12, "A conta não existe.");
        portugueseMessages.put(13, "Ups, não há nada!");
        portugueseMessages.put(14, "Falha ao eliminar.");
        portugueseMessages.put(9999, "É uma combinação!");
        portugueseMessages.put(15, "Esta encomenda não combina com a conta. Por favor use \"%s\" para completar o pagamento.");
        portugueseMessages.put(16, "O pedido está incompleto.");
        portugueseMessages.put(17, "Pedido inválido");
        portugueseMessages.put(18, "O pedido foi recebido.");
        portugueseMessages.put(19, "A sua conta foi desativada.");
        portugueseMessages.put(20, "A sua conta foi eliminada.");
        portugueseMessages.put(21, "E-mail já existe.");
        portugueseMessages.put(22, "O email é nulo.");
        portugueseMessages.put(23, "Headimage nula.");
        portugueseMessages.put(24, "Headimage bloqueada.");
        portugueseMessages.put(25, "Registo completo");
        portugueseMessages.put(26, "Falta de moedas.");
        portugueseMessages.put(27, "Uma conta Google só pode ser usada para uma subscrição.  Por favor use \"%s\" para completar o pagamento.");
        portugueseMessages.put(28, "Permissões insuficientes.");
        portugueseMessages.put(29, "Utilizador não existe.");
        portugueseMessages.put(30, "Pedido não existe.");
        portugueseMessages.put(31, "Este utilizador bloqueou-o!");
        portugueseMessages.put(34, "Order processing, please wait!");
        //French
        frenchMessages.put(0, "Réussi");
        frenchMessages.put(1, "Échec");
        frenchMessages.put(2, "Authentification incorrecte, merci de réessayer.");
        frenchMessages.put(3, "Échec");
        frenchMessages.put(4, "Requête invalide");
        frenchMessages.put(5, "Merci d'essayer plus tard.");
        frenchMessages.put(6, "Échec de l'authentification avec Facebook, merci de réessayer.");
        frenchMessages.put(7, "Échec de l'authentification avec Facebook, merci de réessayer.");
        frenchMessages.put(8, "L'email, l'identifiant ou le mot de passe ne peuvent pas être");
        frenchMessages.put(9, "L'email existe déjà.");
        frenchMessages.put(10, "L'identifiant existe déjà.");
        frenchMessages.put(11, "L'identifiant ou le mot de passe est incorrect.");
        frenchMessages.put(12, "Le compte n'existe pas.");
        frenchMessages.put(13, "Oups, il n'y a rien!");
        frenchMessages.put(14, "Échec de la suppression.");
        frenchMessages.put(9999, "C'est un match !");
        frenchMessages.put(15, "Cette commande ne correspond pas avec le compte. \n merci d'utiliser \"%s\" pour procéder au paiement.");
        frenchMessages.put(16, "La commande est incomplète.");
        frenchMessages.put(17, "Commande invalide");
        frenchMessages.put(18, "Votre commande a été reçue.");
        frenchMessages.put(19, "Votre compte a été désactivé.");
        frenchMessages.put(20, "Votre compte a été supprimé.");
        frenchMessages.put(21, "L'email existe déjà.");
        frenchMessages.put(22, "L'email n'est pas valable.");
        frenchMessages.put(23, "L'image d'en-tête n'est pas valable.");
        frenchMessages.put(24, "L'image d'en-tête est bloquée.");
        frenchMessages.put(25, "Connectez-vous.");
        frenchMessages.put(26, "Pas assez de monnaie.");
        frenchMessages.put(27, "Un compte Google ne peut être utilisé que pour un abonnement. \n merci d'utiliser \"%s\" pour procéder au paiement.");
        frenchMessages.put(28, "Permissions insuffisantes.");
        frenchMessages.put(29, "L'utilisateur n'existe pas.");
        frenchMessages.put(30, "La commande n'existe pas.");
        frenchMessages.put(31, "Cet utilisateur vous a bloqué !");
        frenchMessages.put(34, "Order processing, please wait!");
        //German
        germanMessages.put(0, "Erfolgreich");
        germanMessages.put(1, "Fehlgeschlagen");
        germanMessages.put(2, "Fehlgeschlagen Ungültige Anmeldung, bitte versuchen Sie es erneut.");
        germanMessages.put(3, "Fehlgeschlagen");
        germanMessages.put(4, "Ungültiger Antrag");
        germanMessages.put(5, "Bitte versuchen Sie es später.");
        germanMessages.put(6, "Anmeldung mit Facebook fehlgeschlagen, bitte versuchen Sie es erneut.");
        germanMessages.put(7, "Anmeldung mit Facebook fehlgeschlagen, bitte versuchen Sie es erneut.");
        germanMessages.put(8, "E-Mail, Benutzername oder Passwort können nicht ");
        germanMessages.put(9, "E-Mail existiert bereits.");
        germanMessages.put(10, "Der Benutzernamen existiert bereits.");
        germanMessages.put(11, "Der Benutzername oder das Passwort ist nicht korrekt!");
        germanMessages.put(12, "Das Konto existiert nicht.");
        germanMessages.put(13, "Hoppla, da ist nichts!");
        germanMessages.put(14, "Löschen fehlgeschlagen.");
        germanMessages.put(9999, "Es gibt eine Übereinstimmung!");
        germanMessages.put(15, "Diese Bestellung stimmt nicht mit dem Konto überein. \n verwenden Sie bitte \"%s\", um die Zahlung abzuschließen.");
        germanMessages.put(16, "Der Auftrag ist unvollständig.");
        germanMessages.put(17, "Ungültige Reihenfolge");
        germanMessages.put(18, "Der Auftrag wurde angenommen.");
        germanMessages.put(19, "Ihr Konto wurde deaktiviert.");
        germanMessages.put(20, "Ihr Konto wurde gelöscht.");
        germanMessages.put(21, "E-Mail existiert bereits.");
        germanMessages.put(22, "E-Mail ist ungültig.");
        germanMessages.put(23, "Das Hauptbild ist ungültig.");
        germanMessages.put(24, "Das Hauptbild ist blockiert.");
        germanMessages.put(25, "Angemeldet.");
        germanMessages.put(26, "Münzen fehlen.");
        germanMessages.put(27, "Ein Google-Konto kann nur für ein Abonnement verwendet werden. \n verwenden Sie bitte \"%s\", um die Zahlung abzuschließen.");
        germanMessages.put(28, "Unzureichende Berechtigungen.");
        germanMessages.put(29, "Benutzer existiert nicht.");
        germanMessages.put(30, "Bestellung existiert nicht.");
        germanMessages.put(31, "Dieser Benutzer hat Sie blockiert!");
        // All six maps are private and only written in this block. Class initialization completes,
        // with a happens-before edge, before any thread calls a static method, so later reads see
        // every entry.
        germanMessages.put(34, "Order processing, please wait!");
    }

    /**
     * These fields are public, static and not final, and the tables use number literals rather
     * than these fields. Reassigning a field therefore changes only what callers compare against,
     * not which text a code yields.
     */
    public static int SUCCEED = 0;
    public static int FAILED = 1;
    public static int INVALID_LOGIN = 2;
    public static int FAILED_PLAIN = 3;
    public static int INVALID_REQUEST = 4;
    public static int TRY_LATER = 5;
    public static int FACEBOOK_LOGIN_FAILED = 6;
    public static int FACEBOOK_LOGIN_FAILED_ALT = 7;
    public static int INVALID_CREDENTIALS = 8;
    public static int EMAIL_EXISTS = 9;
    public static int USERNAME_EXISTS = 10;
    public static int WRONG_CREDENTIALS = 11;
    public static int ACCOUNT_NOT_FOUND = 12;
    public static int NOTHING_HERE = 13;
    public static int DELETE_FAILED = 14;
    /**
     * Declared among the order codes but outside their numbering. It is a key in every table, so
     * it is translated like codes 0 to 31.
     */
    public static int MATCH_FOUND =  9999;
    public static int ORDER_MISMATCH = 15;
    public static int ORDER_INCOMPLETE = 16;
    public static int INVALID_ORDER = 17;
    public static int ORDER_TAKEN = 18;
    public static int ACCOUNT_DISABLED = 19;
    public static int ACCOUNT_DELETED = 20;
    public static int EMAIL_EXISTS_ALT = 21;
    public static int EMAIL_NULL = 22;
    public static int HEADIMAGE_NULL = 23;
    public static int HEADIMAGE_BLOCKED = 24;
    public static int SIGNED_IN = 25;
    public static int NO_COINS = 26;
    public static int GOOGLE_SUBSCRIPTION_ONCE = 27;
    public static int INSUFFICIENT_PERMISSION = 28;
    public static int USER_NOT_FOUND = 29;
    public static int ORDER_NOT_FOUND = 30;
    public static int BLOCKED_BY_USER = 31;
    public static int ORDER_PROCESSING = 34;
    /**
     * Codes from 36 through 52 have text only in the English table, so every language shows the
     * English sentence for them.
     */
    public static int PAYMENT_VERIFY_FAILED = 36;
    public static int ORDER_EXPIRY_EMPTY = 37;
    public static int SPECIAL_CHARS_USERNAME = 38;
    public static int CALL_NO_VOICE = 39;
    public static int CALL_CANCELLED = 40;
    /**
     * getLocalizedMessage(EMPTY_MESSAGE) returns "" in every language, because code 41's only
     * entry is empty.
     */
    public static int EMPTY_MESSAGE = 41;
    public static int FACEBOOK_EMAIL_REGISTERED = 42;
    public static int MEET_ACTIVE = 43;
    public static int NO_MEET = 44;
    public static int NO_MEET_ALT = 45;
    public static int JOINER_STATUS = 46;
    public static int NON_GOLD_MEET_LIMIT = 47;
    public static int GOOGLE_LOGIN_FAILED = 48;
    public static int GOOGLE_LOGIN_FAILED_ALT = 49;
    public static int GOOGLE_EMAIL_REGISTERED = 50;
    public static int EMAIL_FACEBOOK_LOGGED = 51;
    /**
     * 52 is the highest of the numbered codes. A new code needs at least an English entry, or
     * getLocalizedMessage returns null for it.
     */
    public static int EMAIL_GOOGLE_LOGGED = 52;

    /**
     * These three share the values 0, 1 and 2 with SUCCEED, FAILED and INVALID_LOGIN. Passed to
     * getLocalizedMessage, they yield those codes' texts.
     */
    public static int DEFAULT_TYPE = 0;
    public static int TYPE_ONE = 1;
    public static int TYPE_TWO = 2;

    /**
     * Returns the text for code in the current language. It uses English when that language's
     * table lacks the code or holds an empty string for it, and returns null when the English
     * table has no entry either, e.g. code 33 or 60. Example: with language "it", code 4 gives
     * "Richiesta invalida.", while code 36 is missing from the Italian table, so the result is
     * "Payment platform verification failed".
     */
    public static String getLocalizedMessage(int code) {
        // The language is read on every call rather than cached, so a language change takes effect
        // at the next lookup. App.getInstance() must already return an instance with resources.
        // Only the language part of the locale counts, so regional variants such as Brazilian and
        // European Portuguese share the "pt" table.
        String language = App.getInstance().getResources().getConfiguration().locale.getLanguage();
        String message;
        // Matching ignores case. Any language other than these five, English included, takes the
        // final else branch.
        if ("it".equalsIgnoreCase(language)) {
            message = italianMessages.get(code);
        } else if ("es".equalsIgnoreCase(language)) {
            message = spanishMessages.get(code);
        } else if ("pt".equalsIgnoreCase(language)) {
            message = portugueseMessages.get(code);
        } else if ("fr".equalsIgnoreCase(language)) {
            message = frenchMessages.get(code);
        } else if ("de".equalsIgnoreCase(language)) {
            message = germanMessages.get(code);
        } else {
            message = defaultMessages.get(code);
        }
        // This second lookup covers both a missing key (null) and an empty translation, since
        // TextUtils.isEmpty treats them alike. On the English branch it repeats the same lookup,
        // so the result stays the same.
        return (TextUtils.isEmpty(message) ? defaultMessages.get(code) : message);
    }
}
