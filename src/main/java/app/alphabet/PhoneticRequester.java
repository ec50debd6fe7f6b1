/*
 * Contract for starting a phonetic lookup on a word list; the returned Disposable cancels it.
 */
package app.alphabet;

import io.reactivex.disposables.Disposable;

import java.util.List;

public interface PhoneticRequester {
    Disposable requestPhonetics(List<String> datas);
}
