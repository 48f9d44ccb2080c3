/*
 * Empty abstract root whose subclasses inherit only Serializable.
 */
package com.evberio.clm.service.bean.base;

import java.io.Serializable;

public abstract class BaseBean implements Serializable
{
}
