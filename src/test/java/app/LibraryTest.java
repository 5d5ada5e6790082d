/*
 * Robolectric unit tests for small helper libraries: predicate composition, a clip-item adapter
 * over a Java predicate, thread naming per pool, annotation lookup by type, service loading of the
 * coroutine providers, and lifecycle access. Each test builds its own inputs and checks only
 * results and exceptions, so the tests share no state.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.ClipData;

import androidx.core.util.Predicate;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.LifecycleRegistryOwner;

import app.clip.JavaPredicateAdapter;
import app.coroutines.CoroutineServices;
import app.lifecycle.LifecycleHelper;
import app.predicate.PredicateOps;
import app.thread.NamedThreadFactory;

import kotlinx.coroutines.android.AndroidDispatcherFactory;
import kotlinx.coroutines.android.AndroidExceptionPreHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import reflectutil.AnnotationUtils;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    @Test
    public void predicatesComposeAndShortCircuit() {
        List<Object> seen = new ArrayList<>();
        Predicate<Object> isA = o -> "a".equals(o);
        // seen.add returns true, so this predicate records every object it is asked about; that
        // shows whether a composed predicate reached it.
        Predicate<Object> recording = o -> seen.add(o);
        Predicate and = PredicateOps.and(isA, recording);
        Predicate or = PredicateOps.or(isA, recording);
        // "b" fails isA, so the conjunction must stop before recording.
        assertFalse(and.test("b"));
        // "a" passes isA, so the disjunction must stop before recording; the next assertion proves
        // neither call reached it.
        assertTrue(or.test("a"));
        assertTrue(seen.isEmpty());
        // Now both sides run: "a" passes isA, and recording returns true after adding "a".
        assertTrue(and.test("a"));
        assertTrue(PredicateOps.negate(isA).test("b"));
        // Negating twice gives back the conjunction's result, and or with isA makes it true for
        // "a" either way.
        assertTrue(and.negate().negate().or(isA).test("a"));
        // A null operand is rejected at composition time, not when testing.
        assertThrows(NullPointerException.class, () -> PredicateOps.and(isA, null));
    }

    @Test
    public void adapterTestsClipItemsWithTheJavaPredicate() {
        // The lambda casts its argument to ClipData.Item, so any other argument fails with
        // ClassCastException, as checked below.
        JavaPredicateAdapter adapter = new JavaPredicateAdapter(item -> ((ClipData.Item) item).getText().length() > 2);
        assertTrue(adapter.test(new ClipData.Item("abc")));
        // An item and its negation can never both hold, so this conjunction is false for any item.
        assertFalse(adapter.and(adapter.negate()).test(new ClipData.Item("abc")));
        assertThrows(ClassCastException.class, () -> adapter.test("abc"));
    }

    @Test
    public void threadFactoryNamesThreadsPerPool() {
        NamedThreadFactory first = new NamedThreadFactory("io");
        NamedThreadFactory second = new NamedThreadFactory("io");
        Thread one = first.newThread(() -> { });
        Thread two = first.newThread(() -> { });
        // Names follow prefix-poolNumber-thread-threadNumber, and thread numbers start at 1 in
        // each factory.
        assertTrue(one.getName().matches("io-\\d+-thread-1"));
        assertTrue(two.getName().endsWith("-thread-2"));
        // A second factory with the same prefix gets a different pool number, so names do not
        // collide across pools.
        assertNotEquals(one.getName(), second.newThread(() -> { }).getName());
        assertFalse(one.isDaemon());
        assertEquals(Thread.NORM_PRIORITY, one.getPriority());
    }

    @Test
    public void annotationLookupMatchesByType() throws Exception {
        Annotation[] annotations = LibraryTest.class.getMethod("annotationLookupMatchesByType").getAnnotations();
        // getAnnotations returns only runtime-retained annotations, and @Test is one of them.
        assertTrue(AnnotationUtils.hasAnnotation(annotations, Test.class));
        assertFalse(AnnotationUtils.hasAnnotation(annotations, Deprecated.class));
        // An empty array never matches.
        assertFalse(AnnotationUtils.hasAnnotation(new Annotation[0], Test.class));
    }

    @Test
    public void coroutineServicesOfferTheAndroidProviders() {
        Iterator handlers = CoroutineServices.loadExceptionHandlers();
        // Each loader is expected to find exactly one provider, the Android one.
        assertTrue(handlers.next() instanceof AndroidExceptionPreHandler);
        assertFalse(handlers.hasNext());
        Iterator factories = CoroutineServices.loadDispatcherFactories();
        assertTrue(factories.next() instanceof AndroidDispatcherFactory);
        assertFalse(factories.hasNext());
    }

    @Test
    public void lifecycleHelperReturnsTheOwnersRegistry() {
        LifecycleRegistryOwner owner = new LifecycleRegistryOwner() {
            // createUnsafe builds a registry that skips the main-thread check.
            final LifecycleRegistry registry = LifecycleRegistry.createUnsafe(this);

            @Override
            public LifecycleRegistry getLifecycle() {
                return registry;
            }
        };
        // assertSame requires the very registry the owner holds, not a copy or a wrapper.
        assertSame(owner.getLifecycle(), LifecycleHelper.getLifecycle(owner));
    }
}
