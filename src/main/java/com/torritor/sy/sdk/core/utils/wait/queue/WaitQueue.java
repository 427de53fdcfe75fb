/*
 * Implements WaitQueueEvent and adds no members of its own.
 */
package com.torritor.sy.sdk.core.utils.wait.queue;

public class WaitQueue implements WaitQueueEvent {
}
