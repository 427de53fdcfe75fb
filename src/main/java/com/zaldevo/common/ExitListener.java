/*
 * An empty interface that declares no methods to implement.
 */
package com.zaldevo.common;

public interface ExitListener {
}
