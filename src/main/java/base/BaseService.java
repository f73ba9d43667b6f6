/*
 * Declares an abstract base type that adds nothing to c_2.
 */
package base;

import com.google.common.util.concurrent.c_2;

public abstract class BaseService extends c_2 {
}
