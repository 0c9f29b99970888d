/*
 * Three values whose ordinal() follows declaration order: NONE 0, WAITING 1, STUCK 2.
 */
package app.ui;

public enum WaitState {
    NONE,
    WAITING,
    STUCK
}
