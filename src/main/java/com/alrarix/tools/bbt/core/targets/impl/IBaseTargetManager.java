package com.alrarix.tools.bbt.core.targets.impl;

import com.alrarix.flexide.multiplatform.qnx.target.QNXTargetManager;

import java.util.Collection;

/**
 * The configured targets. The same targets as the platform's IQNXTargetManager.INSTANCE.
 */
public interface IBaseTargetManager
{
	IBaseTargetManager INSTANCE = QNXTargetManager.BASE;

	Collection<IBaseTarget> getTargets();

	/**
	 * Null when no target has this id.
	 */
	IBaseTarget getTarget(String id);

	/**
	 * Null only when there are no targets.
	 */
	IBaseTarget getDefaultTarget();
}
