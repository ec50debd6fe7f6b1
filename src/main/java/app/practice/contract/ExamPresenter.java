/*
 * Declares the one call that starts an exam load for a type.
 */
package app.practice.contract;

/**
 * 测试
 */
public interface ExamPresenter {

    io.reactivex.disposables.Disposable loadExam(int type);
}
