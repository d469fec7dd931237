/*
 * Lets callers close a dialog-like view without knowing its concrete type.
 */
package com.obrelio.fitness.view;

public interface IDialog {
    void dismiss();
}
