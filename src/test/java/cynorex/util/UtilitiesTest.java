/*
 * Checks the similarity, cover, gain and evaluation helpers against hand-computed values on five
 * fixed word maps, two of them empty.
 */
package cynorex.util;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class UtilitiesTest {
	private Utilities help = new Utilities();
	private List<Map<String, Double>> sparse = new ArrayList<Map<String, Double>>();

	public UtilitiesTest() {
		sparse.add(sentence("a", 1.0, "b", 1.0));
		sparse.add(sentence("a", 1.0, "c", 1.0));
		sparse.add(sentence());
		sparse.add(sentence("a", 2.0));
		sparse.add(sentence());
	}

	private Map<String, Double> sentence(Object... wordCounts) {
		Map<String, Double> ht = new HashMap<String, Double>();
		for (int i = 0; i < wordCounts.length; i += 2) {
			// Arguments alternate word and count, so each count must be passed as a Double literal
			// for the cast to hold.
			ht.put((String) wordCounts[i], (Double) wordCounts[i + 1]);
		}
		return ht;
	}

	@Test
	public void similarityAndDistance() {
		// Sentences 0 and 1 share only "a": dot 1 over norms √2·√2 gives 0.5; with sentence 3 the
		// dot is 2 over √2·2, giving √0.5.
		assertEquals(0.5, help.pairwiseSimilarity(sparse, 0, 1), 1e-9);
		assertEquals(Math.sqrt(0.5), help.pairwiseSimilarity(sparse, 0, 3), 1e-9);
		assertEquals(0.0, help.pairwiseSimilarity(sparse, 0, 2), 0);
		// The closest picked sentence is 3, at distance 1 - √0.5 ≈ 0.29, beating 0.5 for sentence
		// 1.
		assertEquals(1 - Math.sqrt(0.5), help.distanceFromSet(sparse, new HashSet<Integer>(Arrays.asList(1, 3)), 0), 1e-9);
	}

	@Test
	public void coverAndGain() {
		HashSet<Integer> set = new HashSet<Integer>(Arrays.asList(0, 1));
		assertEquals(3.0, help.coverOf(sparse, set), 0);
		double gain = (1 - Math.exp(-2)) + 2 * (1 - Math.exp(-1));
		assertEquals(gain, help.gainOf(sparse, set), 1e-9);
		assertEquals(gain, help.gainOf(sparse, new int[] { 0, 1 }), 1e-9);
		// The cast picks the Set overload; a bare null would match the int[] overload too and not
		// compile.
		assertEquals(0.0, help.gainOf(sparse, (HashSet<Integer>) null), 0);
	}

	@Test
	public void evaluationFigures() {
		assertEquals(0.75, help.evaluateCoverage(sparse, new int[] { 0, 1 }, 4), 1e-9);
		double third = 1 - Math.sqrt(0.5);
		assertEquals((0.5 + 2 * third) / 3, help.evaluateOrthogonality(sparse, new int[] { 0, 1, 3 }), 1e-9);
		assertEquals(2.0 / 3, help.evaluateJaccardDistance(sparse, new int[] { 0, 1 }), 1e-9);
		// Two empty sentences give an empty union, so the pair adds nothing but is still counted,
		// giving 0.
		assertEquals(0.0, help.evaluateJaccardDistance(sparse, new int[] { 2, 4 }), 0);
		assertEquals(0.0, help.evaluateOrthogonality(sparse, new int[] { 0 }), 0);
		assertEquals(0.0, help.evaluateJaccardDistance(sparse, new int[] { 0 }), 0);
	}
}
