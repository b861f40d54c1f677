// Stand-in for LitePal (org.litepal, not served): error thrown when LitePal has no context.
package org.litepal.exceptions;

public class GlobalException extends RuntimeException {

    public GlobalException(String errorMessage) {
        super(errorMessage);
    }
}
