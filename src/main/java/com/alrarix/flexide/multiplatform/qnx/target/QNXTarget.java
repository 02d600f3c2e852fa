/*
 * A target's identity and connection settings, with its credentials and their persisted flag held
 * in memory. Equality and hashing use only the id, so a copy or a renamed target still matches the
 * original in sets and maps.
 */
package com.alrarix.flexide.multiplatform.qnx.target;

/**
 * A target and, in memory, its credentials. Targets are equal when their ids are.
 */
class QNXTarget implements IQNXTarget
{
	private final String id;
	private String name;
	private String hostname;
	private String debugHostname;
	/**
	 * These two fields are package-private and take no part in equality or hashing.
	 */
	IQNXTargetCredentials credentials;
	boolean credentialsPersisted;

	QNXTarget(String id, String name, String hostname, String debugHostname)
	{
		this.id = id;
		this.name = name;
		this.hostname = hostname;
		this.debugHostname = debugHostname;
	}

	QNXTarget copy()
	{
		// The new target shares the credentials object instead of copying it; every other field is
		// copied, including the persisted flag.
		QNXTarget copy = new QNXTarget(id, name, hostname, debugHostname);
		copy.credentials = credentials;
		copy.credentialsPersisted = credentialsPersisted;
		return copy;
	}

	public String getId()
	{
		return id;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getHostname()
	{
		return hostname;
	}

	public void setHostname(String hostname)
	{
		this.hostname = hostname;
	}

	public String getDebugHostname()
	{
		return debugHostname;
	}

	public void setDebugHostname(String debugHostname)
	{
		this.debugHostname = debugHostname;
	}

	public boolean useDefaultDebugHostname()
	{
		// A null debug hostname means the default debug host interface is used.
		return debugHostname == null;
	}

	@Override
	public boolean equals(Object obj)
	{
		// Only the id is compared, so targets that differ in name or hostname are still equal when
		// their ids match.
		return obj instanceof QNXTarget && id.equals(((QNXTarget)obj).id);
	}

	@Override
	public int hashCode()
	{
		// Hashes the id alone, consistent with equals.
		return id.hashCode();
	}
}
