package com.common.business;

import java.io.IOException;

/**
 * A failure reported by the server (or a reply it could not be read from), carried to the view
 * models' error LiveData and to the http callbacks' onFailure.
 */
public class BusinessException extends IOException {

    public BusinessException(String message) {
        super(message);
    }
}
