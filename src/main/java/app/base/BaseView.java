package app.base;

/**
 * View side of a presenter pair: the presenter hands itself to its view.
 */
public interface BaseView<T> {
    void setPresenter(T presenter);
}
