/*
 * An IOException subtype that only carries a caller-supplied message.
 */
package com.selmetra.merchantclient.common.utils.aes;

import java.io.IOException;

public class CEFormatException extends IOException {

    public CEFormatException (String s) {
        super (s);
    }

}  // CEFormatException
