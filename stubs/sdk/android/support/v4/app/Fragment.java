package android.support.v4.app;

/**
 * Stand-in for the support library's Fragment (com.android.support:support-fragment, not on Maven
 * Central): ARouter's route processor looks this type up to tell fragment routes apart. Nothing
 * in the app uses it.
 */
public class Fragment {
}
