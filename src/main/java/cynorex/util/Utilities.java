package cynorex.util;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Similarities, objective functions and quality figures shared by the summarizers
 *
 */
public class Utilities {

	/**
	 * Cosine similarity of the word count vectors of two sentences
	 * 
	 * @param sparseSentences
	 * @param i
	 * @param j
	 * @return the similarity, 0 when either sentence is empty
	 */
	public double pairwiseSimilarity(List<Map<String, Double>> sparseSentences, int i, int j) {
		Map<String, Double> a = sparseSentences.get(i);
		Map<String, Double> b = sparseSentences.get(j);
		// Guards against 0/0; non-empty maps hold positive counts, so both norms are then nonzero.
		// With non-negative counts the result lies in 0..1.
		if (a.size() == 0 || b.size() == 0) {
			return 0.0;
		}
		double dot = 0.0;
		for (Map.Entry<String, Double> entry : a.entrySet()) {
			Double count = b.get(entry.getKey());
			if (count != null) {
				dot += entry.getValue() * count;
			}
		}
		// For example, {a:1,b:1} against {a:2} gives dot 2 and norms √2 and 2, so 2/(2√2) ≈ 0.707.
		return dot / (norm(a) * norm(b));
	}

	/**
	 * Euclidean norm of a word count vector
	 * 
	 * @param ht
	 * @return
	 */
	private double norm(Map<String, Double> ht) {
		double sum = 0.0;
		for (Double count : ht.values()) {
			sum += count * count;
		}
		return Math.sqrt(sum);
	}

	/**
	 * Distance of a sentence from the closest picked sentence
	 * 
	 * @param sparseSentences
	 * @param picked
	 * @param j
	 * @return the smallest 1 - similarity between j and a picked sentence
	 */
	public double distanceFromSet(List<Map<String, Double>> sparseSentences, Set<Integer> picked, int j) {
		// An empty picked set gives positive infinity.
		double minDist = Double.POSITIVE_INFINITY;
		for (Integer ind : picked) {
			// For example, j=0 against {1,3} from the tests gives distances 0.5 and 0.293, so
			// 0.293.
			minDist = Math.min(minDist, 1.0 - pairwiseSimilarity(sparseSentences, ind, j));
		}
		return minDist;
	}

	/**
	 * Words of the given sentences, each with its total count in them
	 * 
	 * @param sparseSentences
	 * @param indices
	 * @return
	 */
	private Map<String, Double> wordsOf(List<Map<String, Double>> sparseSentences, Iterable<Integer> indices) {
		// Counts add across sentences: {a:1,b:1} and {a:1,c:1} give a:2, b:1, c:1.
		Map<String, Double> words = new HashMap<String, Double>();
		for (Integer ind : indices) {
			for (Map.Entry<String, Double> entry : sparseSentences.get(ind).entrySet()) {
				Double count = words.get(entry.getKey());
				words.put(entry.getKey(), (count == null) ? entry.getValue() : count + entry.getValue());
			}
		}
		return words;
	}

	/**
	 * Uniform weight method: every covered word counts once
	 * 
	 * @param sparseSentences
	 * @param picked
	 * @return the number of distinct words of the picked sentences
	 */
	public double coverOf(List<Map<String, Double>> sparseSentences, Set<Integer> picked) {
		return wordsOf(sparseSentences, picked).size();
	}

	/**
	 * Exponential weight method: a word occurring n times adds 1 - exp(-n)
	 * 
	 * @param sparseSentences
	 * @param picked
	 * @return the gain of the picked sentences, 0 for null
	 */
	public double gainOf(List<Map<String, Double>> sparseSentences, Set<Integer> picked) {
		if (picked == null) {
			return 0.0;
		}
		double gain = 0.0;
		for (Double count : wordsOf(sparseSentences, picked).values()) {
			// Each word adds less than 1, and repeats add less and less, so new words outweigh
			// repeats: a:2, b:1, c:1 give 0.865 + 0.632 + 0.632 ≈ 2.129.
			gain += 1.0 - Math.exp(-count);
		}
		return gain;
	}

	/**
	 * Exponential weight method for an array of sentence indices
	 * 
	 * @param sparseSentences
	 * @param indices
	 * @return
	 */
	public double gainOf(List<Map<String, Double>> sparseSentences, int[] indices) {
		return gainOf(sparseSentences, toSet(indices));
	}

	/**
	 * @param indices
	 * @return the indices as a set
	 */
	private Set<Integer> toSet(int[] indices) {
		Set<Integer> set = new HashSet<Integer>();
		// Duplicates collapse, so an index repeated in the array counts once.
		for (int ind : indices) {
			set.add(ind);
		}
		return set;
	}

	/**
	 * Share of the document's words that the summary covers
	 * 
	 * @param sparseSentences
	 * @param indices
	 * @param numUniqueWords
	 * @return
	 */
	public double evaluateCoverage(List<Map<String, Double>> sparseSentences, int[] indices, int numUniqueWords) {
		// Division of a double by an int, so 3 words covered of 4 gives 0.75. A numUniqueWords of
		// 0 gives NaN or infinity.
		return coverOf(sparseSentences, toSet(indices)) / numUniqueWords;
	}

	/**
	 * Mean cosine distance over all pairs of summary sentences
	 * 
	 * @param sparseSentences
	 * @param indices
	 * @return 0 for fewer than two sentences
	 */
	public double evaluateOrthogonality(List<Map<String, Double>> sparseSentences, int[] indices) {
		double sum = 0.0;
		int pairs = 0;
		for (int i = 0; i < indices.length; i++) {
			// Each unordered pair is visited once, so n indices give n(n-1)/2 pairs. An empty
			// sentence has similarity 0 and counts as distance 1.
			for (int j = i + 1; j < indices.length; j++) {
				sum += 1.0 - pairwiseSimilarity(sparseSentences, indices[i], indices[j]);
				pairs++;
			}
		}
		return (pairs == 0) ? 0.0 : sum / pairs;
	}

	/**
	 * Mean Jaccard distance over all pairs of summary sentences' word sets
	 * 
	 * @param sparseSentences
	 * @param indices
	 * @return 0 for fewer than two sentences
	 */
	public double evaluateJaccardDistance(List<Map<String, Double>> sparseSentences, int[] indices) {
		double sum = 0.0;
		int pairs = 0;
		for (int i = 0; i < indices.length; i++) {
			for (int j = i + 1; j < indices.length; j++) {
				Set<String> union = new HashSet<String>(sparseSentences.get(indices[i]).keySet());
				union.addAll(sparseSentences.get(indices[j]).keySet());
				Set<String> intersection = new HashSet<String>(sparseSentences.get(indices[i]).keySet());
				intersection.retainAll(sparseSentences.get(indices[j]).keySet());
				// Two empty word sets add 0 but still count as a pair, which lowers the mean.
				if (union.size() > 0) {
					// {a,b} against {a,c} share 1 word of 3, giving distance 2/3.
					sum += 1.0 - (double) intersection.size() / union.size();
				}
				pairs++;
			}
		}
		return (pairs == 0) ? 0.0 : sum / pairs;
	}
}
