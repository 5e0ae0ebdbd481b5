package lib.core.collection;

import java.util.Collections;
import java.util.List;

public final class ListUtils {

	/**
	 * A null list reads as an empty one.
	 */
	public static <T> List<T> wrap(List<T> list) {
		return list == null ? Collections.<T>emptyList() : list;
	}
}
