package app.practice.contract;

/**
 * 测试
 */
public interface ExamPresenter {

    /**
     * Loads exam items of this type. Results arrive through ExamView callbacks.
     */
    h.a.m.b loadExam(int type);
}
