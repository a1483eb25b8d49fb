package unnamed;

public class AuthException extends Exception {
    /**
     * Error code, -1 when none was given
     */
    private int errorCode = -1;

    /**
     * @param msg error message
     * @param errorCode error code
     */
    public AuthException(String msg, int errorCode) {
        super(msg);
        this.errorCode = errorCode;
    }

    public AuthException() {
        super();
    }

    public AuthException(String msg) {
        super(msg);
    }

    public AuthException(Exception e) {
        super(e);
    }


    public AuthException(String message, Throwable cause) {
        super(message, cause);
    }


    public AuthException(Throwable cause) {
        super(cause);
    }

}
