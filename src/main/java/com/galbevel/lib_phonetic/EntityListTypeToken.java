/*
 * Gives Gson the full generic type ArrayList<PhoneticCompareEntity>, so a JSON array parses into
 * that list.
 */
package com.galbevel.lib_phonetic;

import com.galbevel.lib_net.entity.phonetic.PhoneticCompareEntity;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public final class EntityListTypeToken extends TypeToken<ArrayList<PhoneticCompareEntity>> {}
