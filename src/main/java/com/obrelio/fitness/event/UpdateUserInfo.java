/*
 * An empty marker event; its type alone carries the signal.
 */
package com.obrelio.fitness.event;

public class UpdateUserInfo {
}
