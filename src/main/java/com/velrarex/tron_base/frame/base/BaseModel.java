package com.velrarex.tron_base.frame.base;

/** The model side of a screen's MVP triple. */
public interface BaseModel {
}
