/*
 * Empty class that declares no fields or methods.
 */
package com.dravobex.mksn;

public class JniProxy {
}
