/*
 * Holds two integer identifiers, one per UI component, in Id.
 */
package com.iqiyi.dynamic.component;

public final class ComponentIds {
    public static final class Id {
		public static final int ui_install_component = 2131493608;
		public static final int ui_recovery_component = 2131493609;
	}
}
