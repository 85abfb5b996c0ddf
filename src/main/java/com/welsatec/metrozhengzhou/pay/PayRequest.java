/*
 * Declares an empty class with no fields or methods.
 */
package com.welsatec.metrozhengzhou.pay;

public class PayRequest {
}
