/*
 * An IOException subtype with no message or state of its own.
 */
package com.selmetra.merchantclient.common.utils.aes;

import java.io.IOException;

public class CEStreamExhausted extends IOException {

}  // CEStreamExhausted
