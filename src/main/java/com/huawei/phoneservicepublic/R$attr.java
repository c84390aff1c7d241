package com.huawei.phoneservicepublic;

/**
 * Holds no attribute ids, so no attribute can be referenced through this class.
 */
public final class R$attr {

		public R$attr() {
		}
	}
