/*
 * Serializable bean carrying a display name. toString returns the name when it is non-empty and
 * falls back to Object's default text otherwise; Rankable lets items expose an integer rank.
 */
package com.velreren.financesdk.forpay.base.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Comparator;

public abstract class NamedBean extends JsonBean implements Serializable {
	private static final Comparator<Rankable> COMPARATOR = new Comparator<Rankable>() {
		@Override
		public int compare(Rankable a, Rankable b) {
			return a.getRank() - b.getRank();
		}
	};

	private String name = "";

	@Override
	public String toString() {
		return TextUtils.isEmpty(name) ? super.toString() : name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public interface Rankable {
		public int getRank();
	}
}
