// Replacement of the app's server (stubs/backend): a failed action and the codes it answers with.
package backend;

/**
 * A failed action. The server answers {"code":code,"msg":message} with HTTP 200, as the app's
 * tool/HttpRequestTask expects.
 */
public class ActionError extends RuntimeException {

    // codes tool/HttpRequestTask acts on: the login is gone, the app drops its user
    public static final String NOT_LOGGED_IN = "P0018";
    public static final String LOGIN_EXPIRED = "P0019";
    // codes ui/LoginActivity acts on
    public static final String NO_ACCOUNT = "I1074";
    public static final String WECHAT_NOT_BOUND = "I6013";
    // codes the app only shows (their message)
    public static final String BAD_PARAM = "I1001";
    public static final String BAD_VERIFY_CODE = "I1005";
    public static final String BAD_PASSWORD = "I1006";
    public static final String PHONE_TAKEN = "I1007";
    public static final String WECHAT_TAKEN = "I6014";
    public static final String SERVER_ERROR = "9999";

    private final String code;

    public ActionError(String code, String message) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
