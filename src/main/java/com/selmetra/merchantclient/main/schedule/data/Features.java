/*
 * Declares an empty class with no fields or methods.
 */
package com.selmetra.merchantclient.main.schedule.data;

public class Features {
}
