/*
 * Tests the random sources. nextInt(6) on RandomBase.DEFAULT stays within 0 to 5, and 200 draws
 * give more than one value. PerThreadRandom returns the same Random to repeated calls on one
 * thread and a different Random on another thread.
 */
package util.random;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

public class RandomBaseTest {

  @Test
  public void defaultDrawsInRangeAndVaries() {
    Set<Integer> seen = new HashSet<>();
    for (int i = 0; i < 200; i++) {
      int n = RandomBase.DEFAULT.nextInt(6);
      assertTrue(n >= 0 && n < 6);
      seen.add(n);
    }
    assertTrue(seen.size() > 1);
  }

  @Test
  public void eachThreadHasItsOwnRandom() throws Exception {
    PerThreadRandom random = new PerThreadRandom();
    Random mine = random.getImpl();
    AtomicReference<Random> other = new AtomicReference<>();
    Thread thread = new Thread(() -> other.set(random.getImpl()));
    thread.start();
    // join makes the other thread's write visible before the assertions run.
    thread.join();

    assertSame(mine, random.getImpl());
    assertNotSame(mine, other.get());
  }
}
