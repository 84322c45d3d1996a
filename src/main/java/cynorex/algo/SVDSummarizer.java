package cynorex.algo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.math3.linear.Array2DRowRealMatrix;
import org.apache.commons.math3.linear.RealMatrix;
import org.apache.commons.math3.linear.SingularValueDecomposition;

import cynorex.parser.Parser;

public class SVDSummarizer implements Summarizer {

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
		// Reached for k outside 1..getNumUsefulSentences(); an unreadable file leaves that count
		// 0, so it always lands here.
		return null;
	}

	/**
	 * Latent semantic analysis (Gong and Liu): for each of the k strongest right singular
	 * vectors of the term-by-sentence matrix, picks the sentence with the largest entry
	 * 
	 * @param sentences
	 * @param sparseSentences
	 * @param dictionary
	 * @param k
	 * @return
	 */
	private int[] getSummary(List<String> sentences, List<Map<String, Double>> sparseSentences,
			Map<String, Double> dictionary, int k) {
		// Build the term-by-sentence matrix
		List<String> words = new ArrayList<String>(dictionary.keySet());
		int numSentences = sparseSentences.size();
		// Rows are dictionary words and columns are sentences; entries start at 0, so words absent
		// from a sentence need no write.
		RealMatrix a = new Array2DRowRealMatrix(words.size(), numSentences);
		for (int i = 0; i < words.size(); i++) {
			for (int j = 0; j < numSentences; j++) {
				Double count = sparseSentences.get(j).get(words.get(i));
				if (count != null) {
					a.setEntry(i, j, count);
				}
			}
		}
		// V has min(words, sentences) columns ordered by falling singular value; entry (j, i)
		// weighs sentence j in vector i.
		RealMatrix v = new SingularValueDecomposition(a).getV();

		// Pick a sentence for each right singular vector, strongest first
		Set<Integer> picked = new HashSet<Integer>();
		// Stopping at the column count means fewer than k indices come back when the dictionary
		// has fewer than k words.
		for (int i = 0; i < k && i < v.getColumnDimension(); i++) {
			// Starting below 0 lets even a zero entry win. Since k never exceeds the non-empty
			// sentences, an unpicked candidate always exists and maxIndex never stays -1.
			double maxValue = -1.0;
			int maxIndex = -1;
			for (int j = 0; j < numSentences; j++) {
				if (sparseSentences.get(j).size() > 0 && !picked.contains(j)
						&& Math.abs(v.getEntry(j, i)) > maxValue) {
					maxValue = Math.abs(v.getEntry(j, i));
					maxIndex = j;
				}
			}
			picked.add(maxIndex);
		}

		int[] resultsID = new int[picked.size()];
		int index = 0;
		for (Integer ind : picked) {
			resultsID[index++] = ind;
		}
		// HashSet order is arbitrary; sorting returns the sentences in document order.
		Arrays.sort(resultsID);
		return resultsID;
	}
}
