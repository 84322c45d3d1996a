package cynorex.algo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import cynorex.parser.Parser;
import cynorex.util.Utilities;

/**
 * Summarizes by k-medoid clustering on pairwise similarity; the final medoids are the summary.
 */
public class KMedianClusteringSummarizer implements Summarizer {
	private Utilities help;

	public KMedianClusteringSummarizer() {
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
	 * Solving the symmetric similarity k-median clustering problem:
	 * Maximize the overall similarity between k centroids and all data points.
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

		int numSentences = sparseSentences.size();
		int assignment[] = new int[numSentences]; // Array that assigns each sentence to a cluster

		// Full n×n matrix, so pairwiseSimilarity is called n² times.
		double[][] sim = new double[numSentences][numSentences]; // Similarity matrix
		for (int i = 0; i < numSentences; i++) {
			for (int j = 0; j < numSentences; j++) {
				sim[i][j] = help.pairwiseSimilarity(sparseSentences, i, j);
			}
		}

		picked = k_median_sim(sparseSentences, k, sim, assignment);
		if (picked == null) { // No successful summary could be computed
			return null;
		}

		int[] resultsID = new int[picked.size()];
		int index = 0;
		for (Integer ind : picked) {
			resultsID[index++] = ind;
		}
		Arrays.sort(resultsID);
		return resultsID;
	}

	/**
	 * Computing the k-medians clustering
	 * 
	 * @param sparseSentences
	 * @param k
	 * @param sim
	 * @param assignment
	 * @return
	 */
	private Set<Integer> k_median_sim(List<Map<String, Double>> sparseSentences, int k, double[][] sim, int[] assignment) {
		Set<Integer> picked = new HashSet<Integer>();

		int numSentences = sparseSentences.size();
		int medians[] = new int[k];
		Random rnd = new Random();
		List<List<Integer>> clusters = new ArrayList<List<Integer>>();
		for (int i=0; i < k; i++) {
			clusters.add(new ArrayList<Integer>());
		}

		// Initialize the centroids
		Set<Integer> mediansSet = new HashSet<Integer>();
		// Draws k distinct non-empty sentences; this loop needs at least k of them to end.
		for (int i=0; i<k; i++) {
			int index = rnd.nextInt(numSentences);
			Map<String, Double> ht = sparseSentences.get(index);
			while (ht.size() == 0 || mediansSet.contains(index)) {
				index = rnd.nextInt(numSentences);
				ht = sparseSentences.get(index);
			}
			medians[i] = index;
			mediansSet.add(index);
		}

		// Both totals start at 0, so a first total within epsilon of 0 ends the loop after one
		// pass.
		double old_sim = 0.0, new_sim = 0.0;
		double epsilon = 0.00001;

		int iterationCounter = 0;
		// Repeats until the total similarity changes by at most epsilon (1e-5) between passes.
		do {
			old_sim = new_sim;
			new_sim = 0.0;

			// Nullify the clusters
			for (int i=0; i<k; i++) {
				clusters.get(i).clear();
			}

			// Computing the assignments
			for (int i=0; i<numSentences; i++) {
				// Ties go to the lowest cluster index; new_sim sums each sentence's similarity to
				// its medoid.
				int closest = 0;
				double max_sim = sim[i][medians[0]];
				for (int j=1;j<k;j++) {
					if (sim[i][medians[j]] > max_sim) {
						max_sim = sim[i][medians[j]];
						closest = j;
					}
				}
				clusters.get(closest).add(i);
				new_sim += sim[i][medians[closest]];
			}

			// Re-compute the median
			for (int i=0; i<k; i++) {
				// An empty cluster is reseeded with a random sentence that is not currently a
				// medoid, possibly an empty one.
				if (clusters.get(i).size() == 0) {
					// Keeps k distinct medians
					// Choose another random median
					int ind = rnd.nextInt(numSentences);
					while (mediansSet.contains(ind)) {
						ind = rnd.nextInt(numSentences);
					}
					mediansSet.remove(medians[i]);
					medians[i] = ind;
					mediansSet.add(medians[i]);
				} else {
					mediansSet.remove(medians[i]);
					medians[i] = recompute_medians(sim, clusters.get(i));
					mediansSet.add(medians[i]);
				}
			}
			iterationCounter++;
		} while (Math.abs(new_sim - old_sim) > epsilon);

		// clusters still hold the last assignment, made against the medoids before the final
		// update.
		for (int i=0; i<k; i++) {
			picked.add(medians[i]);
			List<Integer> a1 = clusters.get(i);
			for (int j=0; j<a1.size(); j++) {
				int e1 = a1.get(j);
				assignment[e1] = i;
			}
		}
		return picked;
	}

	/**
	 * Recomputes the centroids by selecting the data points that maximize intra-class similarity
	 * 
	 * @param sim
	 * @param cluster
	 * @return
	 */
	private int recompute_medians(double[][] sim, List<Integer> cluster) {
		// Picks the member with the highest summed similarity to its cluster, itself included;
		// ties keep the first. Returns -1 only for an empty cluster, which the caller avoids.
		double max_sim = Double.NEGATIVE_INFINITY;
		int medianIndex = -1;
		for (int i=0; i<cluster.size(); i++) {
			double sim_i = 0.0;
			int ii = cluster.get(i);
			for (int j=0; j<cluster.size(); j++) {
				int jj = cluster.get(j);
				sim_i += sim[ii][jj];
			}
			if (sim_i>max_sim) {
				max_sim = sim_i;
				medianIndex = ii;
			}
		}
		return medianIndex;
	}

}
