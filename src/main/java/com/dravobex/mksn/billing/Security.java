/*
 * Declares a public class whose body declares no fields or methods.
 */
package com.dravobex.mksn.billing;

public class Security {


}
