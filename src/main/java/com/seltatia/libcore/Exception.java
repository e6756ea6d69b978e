/*
 * Within this package, this name hides `java.lang.Exception`; it carries only a message string.
 */
package com.seltatia.libcore;

public class Exception {
    public String MessagemUsuario = "";
}
