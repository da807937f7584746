/*
 * Walks up the owner's class chain to the first superclass written as base with type arguments,
 * builds its second type argument with the no-arg constructor, and returns null if no class
 * matches.
 */
package talvitia.talvitia.mvp;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/** Makes the presenter named by the second type argument of MVPBaseActivity/MVPBaseFragment. */
class PresenterMaker {
    @SuppressWarnings("unchecked")
    static <T> T make(Object owner, Class<?> base) {
        Class<?> c = owner.getClass();
        while (c != null) {
            Type t = c.getGenericSuperclass();
            // For AnswerActivity this matches on the first step, and arg is AnswerPresenter.
            if (t instanceof ParameterizedType && ((ParameterizedType) t).getRawType() == base) {
                Type arg = ((ParameterizedType) t).getActualTypeArguments()[1];
                try {
                    return (T) ((Class<?>) arg).newInstance();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
            c = c.getSuperclass();
        }
        return null;
    }
}
