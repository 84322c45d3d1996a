/*
 * Picks k sentences in two passes, both scored by help.gainOf on sets of sentence indices.
 * greedyGain grows the set one sentence at a time, each round adding the candidate whose inclusion
 * gives the highest gain. improveGreedyGain then edits that same set in place, running up to ten
 * rounds that each apply the single picked-for-unpicked swap that raises the gain most. The public
 * getSummary checks k, and the private overload chains both passes and returns the indices sorted,
 * or null when k is out of range or the greedy pass yields nothing.
 */
package cynorex.algo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import cynorex.parser.Parser;
import cynorex.util.Utilities;

public class GreedyExpSummarizer implements Summarizer {
	private Utilities help;

	public GreedyExpSummarizer() {
		help = new Utilities();
	}

	@Override
	public int[] getSummary(Parser documentParser, int k) {
		// Initialize
		List<String> sentences = documentParser.getSentences();
		List<Map<String, Double>> sparseSentences = documentParser.getSparseSentences();
		Map<String, Double> dictionary = documentParser.getDictionary();

		// Return the summary as computed
		if (k <= documentParser.getNumUsefulSentences() && k > 0) {
			return getSummary(sentences, sparseSentences, dictionary, k);
		}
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
	private int[] getSummary(List<String> sentences, List<Map<String, Double>> sparseSentences,
			Map<String, Double> dictionary, int k) {
		// Initialize
		Set<Integer> picked = new HashSet<Integer>();
		ArrayList<Integer> ranked = new ArrayList<Integer>();
		// ranked receives the indices in the order they were chosen; only the set is used to build
		// the result.
		picked = greedyGain(sparseSentences, k, ranked);
		if (picked == null) {
			return null;
		}
		// Mutates picked directly, so the array below reflects the swapped set.
		improveGreedyGain(sparseSentences, picked);

		int[] resultsID = new int[picked.size()];
		int index = 0;
		for (Integer ind : picked) {
			resultsID[index++] = ind;
		}
		Arrays.sort(resultsID);
		return resultsID;
	}

	/**
	 * A greedy approach to pick sentences for the summary
	 * 
	 * @param sparseSentences
	 * @param k
	 * @param ranked
	 * @return
	 */
	private Set<Integer> greedyGain(List<Map<String, Double>> sparseSentences, int k, List<Integer> ranked) {
		Set<Integer> picked = new HashSet<Integer>();
		Set<Integer> notpicked = new HashSet<Integer>(); // TODO: make class field
		for (int i = 0; i < sparseSentences.size(); i++) {
			notpicked.add(i);
		}
		Set<Integer> tmppicked = new HashSet<Integer>();
		for (int i = 0; i < k; i++) {
			// A candidate is taken only if its gain is at least Double.MIN_VALUE, the smallest
			// positive double.
			double maxGain = Double.MIN_VALUE;
			Integer maxIndex = -1;
			double e;
			tmppicked.clear();
			tmppicked.addAll(picked);
			for (Integer ind : notpicked) {
				tmppicked.add(ind);
				e = help.gainOf(sparseSentences, tmppicked);
				// With >= the last tied candidate in HashSet iteration order wins.
				if (e >= maxGain) { // Equality promotes longer sentences
					maxGain = e;
					maxIndex = ind;
				}
				// Restores tmppicked to the current picks so the next candidate is scored alone on
				// top of them.
				tmppicked.remove(ind);
			}
			picked.add(maxIndex);
			ranked.add(maxIndex);
			notpicked.remove(maxIndex);
		}
		// Empty only when the loop did not run, i.e. k is not positive.
		if (picked.size() == 0) {
			return null;
		}
		return picked;
	}

	/**
	 * A local search algorithm for improving the gain of the picked sentences
	 * 
	 * @param sparseSentences
	 * @param picked
	 */
	private void improveGreedyGain(List<Map<String, Double>> sparseSentences, Set<Integer> picked) {
		Set<Integer> notpicked = new HashSet<Integer>();// TODO: make class field
		for (int i = 0; i < sparseSentences.size(); i++) {
			if (!picked.contains(i)) {
				notpicked.add(i);
			}
		}
		// maxDiff starts at the smallest positive double, so a swap must raise the gain by more
		// than that to count.
		double g0 = 0., g1 = 0., maxDiff = Double.MIN_VALUE;
		Set<Integer> maxHS = new HashSet<Integer>();
		Set<Integer> maxHSnot = new HashSet<Integer>();

		// Caps the search at ten improving swaps even if more would help.
		int numTrials = 10; // TODO: 2*k?
		for (int i = 0; i < numTrials; i++) {
			g0 = help.gainOf(sparseSentences, picked);
			maxDiff = Double.MIN_VALUE;
			for (Integer sp : picked) {
				for (Integer snp : notpicked) {
					Set<Integer> tmp = new HashSet<Integer>();
					tmp.addAll(picked);
					tmp.remove(sp);
					tmp.add(snp);
					g1 = help.gainOf(sparseSentences, tmp);
					// Keeps the swap with the largest strict gain increase; maxHSnot mirrors it,
					// e.g. picked {1,4} and unpicked {0,2,3} swapping 4 for 2 gives {1,2} and
					// {0,3,4}.
					if (g1 > g0 && (g1 - g0) > maxDiff) {
						maxDiff = g1 - g0;
						maxHS.clear();
						maxHS.addAll(tmp);
						maxHSnot.clear();
						maxHSnot.addAll(notpicked);
						maxHSnot.remove(snp);
						maxHSnot.add(sp);
					}
				}
			}
			// No swap raised the gain, so picked is a local optimum for single swaps.
			if (!(maxDiff > Double.MIN_VALUE)) {
				break;
			}
			picked.clear();
			picked.addAll(maxHS);
			notpicked.clear();
			notpicked.addAll(maxHSnot);
		}
	}
}
