package cynorex.test;

import java.util.List;

import cynorex.algo.FurthestSummarizer;
import cynorex.algo.GreedyExpSummarizer;
import cynorex.algo.GreedyUniformSummarizer;
import cynorex.algo.KMedianClusteringSummarizer;
import cynorex.algo.RandomPickSummarizer;
import cynorex.algo.SVDSummarizer;
import cynorex.algo.Summarizer;
import cynorex.parser.Parser;
import cynorex.util.Utilities;

/**
 * Trivial test/demo driver for text summarization algorithms
 *
 */
public class Test {

	public static void main(String[] args) {
		String fileName = "C:/jdoe/Research/DocSummarization/code/cynorex/files/bugdoc.txt";
		// With no arguments, 4 sentences are picked by the k-median summarizer with a frequency
		// threshold of 0.
		int k = 4;
		double freqThreshold = 0;
		int method = 4;
		// settings from the command line: [fileName [k [freqThreshold [method]]]]
		if (args.length > 0) {
			fileName = args[0];
		}
		if (args.length > 1) {
			// Arguments are positional, so k can't be given without a file name; a non-numeric
			// value throws NumberFormatException and ends the run.
			k = Integer.parseInt(args[1]);
		}
		if (args.length > 2) {
			freqThreshold = Double.parseDouble(args[2]);
		}
		if (args.length > 3) {
			method = Integer.parseInt(args[3]);
		}
				
		// parse the input document
		Parser documentParser = new Parser(fileName, freqThreshold);
		
		// Stop with exit status 1 before any summarizer runs when the parser found no sentences,
		// whether the list is null or empty.
		if (documentParser.getSentences() == null || documentParser.getSentences().isEmpty()) {
			System.err.println("Empty file. System exiting...");
			System.exit(1);
		}
		
		// Stays null if the chosen summarizer returns null, in which case no metrics and no
		// sentences are printed.
		int[] indices = null;  
		switch (method) {
		case 1:// use greedy algorithm with each sentence assigned with exponential weight proportional to its length
			Summarizer greedyExpSummarizer = new GreedyExpSummarizer();
			indices = greedyExpSummarizer.getSummary(documentParser, k);
			break;
			
		case 2:// use greedy algorithm with each sentence assigned with uniform weight
			Summarizer greedyUniformSummarizer = new GreedyUniformSummarizer();
			indices = greedyUniformSummarizer.getSummary(documentParser, k);
			break;
			
		case 3:// use SVD-based summarizer
			Summarizer svdSummarizer = new SVDSummarizer();
			indices = svdSummarizer.getSummary(documentParser, k);
			break;
			
		case 4:// use k-median clustering-based summarizer
			Summarizer kmedianSummarizer = new KMedianClusteringSummarizer();
			indices = kmedianSummarizer.getSummary(documentParser, k);
			break;
			
		case 5:// use furthest summarizer
			Summarizer furthestSummarizer = new FurthestSummarizer();
			indices = furthestSummarizer.getSummary(documentParser, k);
			break;
			
		case 6:// use randomized summarizer: greedy cover followed by a random discard
			Summarizer randomPickSummarizer = new RandomPickSummarizer();
			indices = randomPickSummarizer.getSummary(documentParser, k);
			break;
			
		// Any method outside 1 to 6 ends the program with status 1.
		default:
			System.err.println("Invalid method. System Exiting...");
			System.exit(1);
			break;
		}
		
		// output the summaries and corresponding evaluation results
		if (indices != null) {
			// evaluate the quality of generated summary: especially the coverage and orthogonality
			Utilities help = new Utilities();
			double coverage = help.evaluateCoverage(documentParser.getSparseSentences(), indices, documentParser.getNumUniqueWords());
			System.out.println("Coverage: " + coverage);
			double orthogonality = help.evaluateOrthogonality(documentParser.getSparseSentences(), indices);
			System.out.println("Orthogonality: " + orthogonality);
			double jaccardDistance = help.evaluateJaccardDistance(documentParser.getSparseSentences(), indices);
			System.out.println("Jaccard Distance: " + jaccardDistance);
			double gain = help.gainOf(documentParser.getSparseSentences(), indices); 
			System.out.println("Gain: " + gain);
			
			System.out.println("\n------ Summarization Results ------\n");			
			List<String> sentences = documentParser.getSentences();
			for (int i = 0; i < indices.length; i++) {
				// Indices are zero-based into the sentence list; printing adds 1, so index 0
				// appears as "[1]".
				System.out.println("[" + (indices[i] + 1) + "] " + sentences.get(indices[i]) + "\n");
			}
			System.out.println("-------------------------------");
		}
		
	}

}
