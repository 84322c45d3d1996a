/*
 * Picks sentences in three stages and keeps the better of two candidate sets. greedyPick builds k
 * sentences by repeatedly adding the one that maximises help.coverOf, and improveGreedyPick
 * refines that set in place with up to ten best single swaps under the same score. discard then
 * keeps each of those sentences at random with a probability set by how often their terms repeat
 * within the set. getSummary compares help.gainOf of the refined set and the thinned set and
 * returns the higher-scoring one as sorted indices, with null when k is out of range or the greedy
 * pass picks nothing.
 */
package cynorex.algo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import cynorex.parser.Parser;
import cynorex.util.Utilities;

public class RandomPickSummarizer implements Summarizer {
	private Utilities help;

	public RandomPickSummarizer() {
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
	 * A randomized approach for maximizing a submodular function with a
	 * cardinality constraint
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
		Set<Integer> gpicked = new HashSet<Integer>();
		Set<Integer> picked = new HashSet<Integer>();
		ArrayList<Integer> ranked = new ArrayList<Integer>();
		// ranked records the order of choice and is not read afterwards.
		gpicked = greedyPick(sparseSentences, k, ranked);
		if (gpicked == null) { // No successful summary could be computed
			return null;
		}
		// Changes gpicked in place; gain1 is measured after the swaps.
		improveGreedyPick(sparseSentences, gpicked);
		double gain1 = help.gainOf(sparseSentences, gpicked);

		// Receives the refined set, so the random subset is always drawn from it.
		picked = discard(sparseSentences, k, gpicked);
		double gain2 = help.gainOf(sparseSentences, picked);
		int[] resultsID;
		// Strict comparison means a tie keeps the full refined set.
		if (gain2 > gain1) {
			resultsID = new int[picked.size()];
			int index = 0;
			for (Integer ind : picked) {
				resultsID[index++] = ind;
			}
		} else {
			resultsID = new int[gpicked.size()];
			int index = 0;
			for (Integer ind : gpicked) {
				resultsID[index++] = ind;
			}
		}
		Arrays.sort(resultsID);
		return resultsID;
	}

	/**
	 * A simple implementation to get guarantees for the uniform matroid setting.
	 * 
	 * @param sparseSentences
	 * @param k
	 * @param gpicked
	 */
	private Set<Integer> discard(List<Map<String, Double>> sparseSentences, int k, Set<Integer> gpicked) {
		Set<Integer> picked = new HashSet<Integer>();
		// Number of doubling steps needed to reach the set size, e.g. 5 sentences give ceil(2.32)
		// = 3; bucket indices 0 to rho are then created, four lists for that example.
		int rho = (int) Math.ceil(Math.log(gpicked.size()) / Math.log(2));
		ArrayList<ArrayList<String>> buckets = new ArrayList<ArrayList<String>>(rho);
		for (int i=0; i<=rho; i++) {
			buckets.add(new ArrayList<String>());
		}
		double val;
		Map<String, Double> localDictionary = new HashMap<String, Double>();
		// Counts, for each term, how many picked sentences contain it, so no count exceeds
		// gpicked.size().
		for (Integer ind : gpicked) {
			Map<String, Double> ht = sparseSentences.get(ind);
			if (ht.size() != 0) {
				for (String key : ht.keySet()) {
					Double count = localDictionary.get(key);
					localDictionary.put(key, (count == null) ? 1.0 : count + 1.0); //TODO maybe increment by tf score
				}
			}
		}
		Iterator<String> it = localDictionary.keySet().iterator();
		while (it.hasNext()) { // Assigning to buckets
			String key = it.next();
			val = localDictionary.get(key);
			int i = 0;
			// Bucket i holds counts above 2^i - 1 and up to 2^(i+1) - 1: count 1 goes to bucket 0,
			// 2 or 3 to bucket 1, 4 to 7 to bucket 2, which keeps every index within rho.
			while (val > (Math.pow(2, i+1) - 1.0)) {
				i++;
			}
			buckets.get(i).add(key);
		}
		int maxCardinality = 0;
		int maxIndex = 0;
		int thisCardinality = 0;
		// Finds the most populated bucket; strict comparison keeps the lowest index on ties, and
		// it stays 0 when there are no terms.
		for (int i=0; i<buckets.size(); i++) {
			thisCardinality = buckets.get(i).size();
			if (thisCardinality > maxCardinality) {
				maxCardinality = thisCardinality;
				maxIndex = i;
			}
		}
		// Now we retain each input element with probability thres
		double rnd = 0;
		// Keep probability halves per bucket level, e.g. maxIndex 2 gives 0.25 while maxIndex 0
		// gives 1, keeping every sentence since Math.random is below 1.
		double thres = 1./Math.pow(2, maxIndex);
		for (Integer ind : gpicked) {
			rnd = Math.random();
			if (rnd<=thres) {
				picked.add(ind);
			} 
		}
		// All sentences can be dropped at random, in which case the subset is reported as null.
		if (picked.size() == 0) {
			return null;
		}
		return picked;
	}

	/**
	 * A greedy approach to pick sentences for the summary
	 * 
	 * @param sparseSentences
	 * @param k
	 * @param ranked
	 * @return
	 */
	private Set<Integer> greedyPick(List<Map<String, Double>> sparseSentences, int k, List<Integer> ranked) {
		Set<Integer> picked = new HashSet<Integer>();
		Set<Integer> notpicked = new HashSet<Integer>(); // TODO: make class field
		for (int i = 0; i < sparseSentences.size(); i++) {
			notpicked.add(i);
		}
		Set<Integer> tmppicked = new HashSet<Integer>();
		for (int i = 0; i < k; i++) {
			// A candidate must reach at least Double.MIN_VALUE, the smallest positive double, to
			// be chosen.
			double maxCover = Double.MIN_VALUE;
			Integer maxIndex = -1;
			double c;
			tmppicked.clear();
			tmppicked.addAll(picked);
			for (Integer ind : notpicked) {
				tmppicked.add(ind);
				// Scores the current picks plus this one candidate; removing it afterwards keeps
				// each candidate's score independent of the others.
				c = help.coverOf(sparseSentences, tmppicked);
				if (c >= maxCover) { // Equality promotes longer sentences
					maxCover = c;
					maxIndex = ind;
				}
				tmppicked.remove(ind);
			}
			// The winner leaves notpicked so later rounds cannot choose it again.
			picked.add(maxIndex);
			ranked.add(maxIndex);
			notpicked.remove(maxIndex);
		}
		// Empty only if k is not positive, since each round adds one index.
		if (picked.size() == 0) {
			return null;
		}
		return picked;
	}
	
	/**
	 * A local search algorithm for improving words coverage
	 * 
	 * @param sparseSentences
	 * @param picked
	 */
	private void improveGreedyPick(List<Map<String, Double>> sparseSentences, Set<Integer> picked) {
		Set<Integer> notpicked = new HashSet<Integer>();// TODO: make class field
		for (int i=0; i<sparseSentences.size(); i++) {
			if (!picked.contains(i)) {
				notpicked.add(i);
			}
		}
		// maxDiff is reset each round, so only a swap gaining more than the smallest positive
		// double is applied.
		double c0=0., c1=0., maxDiff = Double.MIN_VALUE;
		Set<Integer> maxHS = new HashSet<Integer>();
		Set<Integer> maxHSnot = new HashSet<Integer>();
		
		int numTrials = 10; // TODO: 2*k?
		for (int i=0; i<numTrials; i++) {
			c0 = help.coverOf(sparseSentences, picked);
			maxDiff = Double.MIN_VALUE;
			for (Integer sp : picked) {
				for (Integer snp : notpicked ) {
					Set<Integer> tmp = new HashSet<Integer>();
					tmp.addAll(picked);
					tmp.remove(sp);
					tmp.add(snp);
					c1 = help.coverOf(sparseSentences, tmp);
					// Keeps the best strict coverage increase among all picked-for-unpicked pairs;
					// maxHSnot is notpicked with the same two indices exchanged.
					if (c1 > c0 && (c1-c0) > maxDiff) {
						maxDiff = c1 - c0;
						maxHS.clear();
						maxHS.addAll(tmp);
						maxHSnot.clear();
						maxHSnot.addAll(notpicked);
						maxHSnot.remove(snp);
						maxHSnot.add(sp);
					}
				}
			}
			// Stops early once no single swap improves coverage; otherwise at most ten swaps are
			// made.
			if (!(maxDiff>Double.MIN_VALUE)) {
				break; // done
			} else {
				picked.clear();
				picked.addAll(maxHS);
				notpicked.clear();
				notpicked.addAll(maxHSnot);
			}
		}
	}
}
