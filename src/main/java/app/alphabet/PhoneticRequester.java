package app.alphabet;

import java.util.List;

public interface PhoneticRequester {
    /**
     * Implementations start one lookup for all the given words together.
     */
    h.a.m.b requestPhonetics(List<String> datas);
}
