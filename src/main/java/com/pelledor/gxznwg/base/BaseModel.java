package com.pelledor.gxznwg.base;

import java.io.Serializable;

/**
 * Common base of the reply models parsed by Gson.
 */
public class BaseModel implements Serializable {
}
