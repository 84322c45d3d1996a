/*
 * Builds a summary by farthest-point selection over the parser's sparse sentence maps. It starts
 * from a random non-empty sentence, then in each later round adds the unpicked non-empty sentence
 * whose help.distanceFromSet to the chosen set is largest. The public getSummary checks k against
 * the parser's useful-sentence count and hands off to the private overload, which returns the
 * chosen indices sorted ascending.
 */
package cynorex.algo;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import cynorex.parser.Parser;
import cynorex.util.Utilities;

public class FurthestSummarizer implements Summarizer {
	private Utilities help;

	public FurthestSummarizer() {
		help = new Utilities();
	}

	@Override
	public int[] getSummary(Parser documentParser, int k) {
		// Initialize
		List<String> sentences = documentParser.getSentences();
		List<Map<String, Double>> sparseSentences = documentParser
				.getSparseSentences();
		Map<String, Double> dictionary = documentParser.getDictionary();

		// Return the summary as computed
		if (k <= documentParser.getNumUsefulSentences() && k > 0) {
			return getSummary(sentences, sparseSentences, dictionary, k);
		}
		// Returned when k is zero, negative or above the parser's useful-sentence count.
		return null;
	}

	/**
	 * Computes the sentence ranking
	 * 
	 * @param sentences
	 * @param sparseSentences
	 * @param dictionary
	 * @param k
	 * @return
	 */
	private int[] getSummary(List<String> sentences,
			List<Map<String, Double>> sparseSentences,
			Map<String, Double> dictionary, int k) {
		// Initialize
		Set<Integer> picked = new HashSet<Integer>();
		Random rnd = new Random();
		int first = rnd.nextInt(sparseSentences.size());
		// Relies on at least one sentence having terms, otherwise this redraw never ends.
		while (sparseSentences.get(first).size() == 0) { // Start from a non-empty sentence
			first = rnd.nextInt(sparseSentences.size());
		}
		picked.add(first);
		for (int i = 1; i < k; i++) {
			// Starting from negative infinity lets any finite distance win, so the first eligible
			// candidate is always taken even at distance 0.
			double maxDistValue = Double.NEGATIVE_INFINITY, candidateDistValue;
			int maxDistIndex = -1;
			for (int j = 0; j < sparseSentences.size(); j++) {
				Map<String, Double> candidate = sparseSentences.get(j);
				if (candidate.size() > 0) {
					if (!picked.contains(j)) { // Consider this sentence
						candidateDistValue = help.distanceFromSet(
								sparseSentences, picked, j);
						// Strict comparison keeps the lowest index among candidates with equal
						// distance.
						if (candidateDistValue > maxDistValue) {
							maxDistValue = candidateDistValue;
							maxDistIndex = j;
						}
					}
				}
			}
			// Stays -1 only when every non-empty sentence is already picked, so the result can
			// hold fewer than k indices.
			if (maxDistIndex != -1) {
				picked.add(maxDistIndex);
			}
		}
		int[] resultsID = new int[picked.size()];
		int index = 0;
		for (Integer ind : picked) {
			resultsID[index++] = ind;
		}
		// HashSet order is arbitrary, so sorting puts the indices back into document order.
		Arrays.sort(resultsID);
		return resultsID;
	}

}
