/*
 * Declares the one call that starts a practice load for a type.
 */
package app.practice.contract;

/**
 * 练习
 */
public interface PractisePresenter {

    io.reactivex.disposables.Disposable loadPractise(int type);
}
