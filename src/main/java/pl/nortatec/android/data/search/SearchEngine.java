/*
 * Filters and ranks search entries against a free-text query. The public entry point checks the
 * query, splits it into unique tokens and hands them with the entries to the internal ranking.
 * Ranking keeps entries where every token is a substring of some keyword, scores each into a
 * SearchEntryCompare, sorts these from highest score down and maps each back to its entry by key.
 * An invalid query, or one with no usable tokens, gives an empty list.
 */
package pl.nortatec.android.data.search;

import android.content.Context;
import android.text.TextUtils;

import com.annimon.stream.function.Function;
import com.annimon.stream.function.Predicate;
import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import pl.nortatec.android.connection.model.KeywordModel;
import pl.nortatec.android.connection.model.SearchEntryWithKeywordsModel;
import pl.nortatec.android.data.RealmProvider;

public class SearchEngine {

    /**
     * This and realmProvider are set by the generated subclass SearchEngine_ when it is built
     * through its factory; the public constructor leaves both null.
     */
    Context context;

    RealmProvider realmProvider;

    public SearchEngine() {
    }

    public List<SearchEntryWithKeywordsModel> festivalDataSearch(List<SearchEntryWithKeywordsModel> searchEntries, String searchQuery) {
        if (validateQuery(searchQuery)) {
            String[] tokens = extractSearchTokens(searchQuery);
            if (tokens.length == 0) {
                return Collections.emptyList();
            }
            return festivalDataSearchInternal(searchEntries, tokens);
        }
        return Collections.emptyList();
    }

    /**
     * The key map lets the sorted score objects, which hold only the key, be turned back into full
     * entries; if two entries share a key, the later one wins in the map.
     */
    private List<SearchEntryWithKeywordsModel> festivalDataSearchInternal(List<SearchEntryWithKeywordsModel> searchEntries, String[] tokens) {
        final Map<String, SearchEntryWithKeywordsModel> searchEntriesMap = new HashMap<>(searchEntries.size());

        for (SearchEntryWithKeywordsModel entry : searchEntries) {
            searchEntriesMap.put(entry.getKey(), entry);
        }

        Stream filteredStream = Stream.of(searchEntries);

        // keep only entries where every token is contained in at least one keyword
        Stream comparatorF = filteredStream.filter((Predicate) item -> {
            SearchEntryWithKeywordsModel searchEntry = (SearchEntryWithKeywordsModel) item;
            List<KeywordModel> keywords = searchEntry.getKeywords();

            for (String token : tokens) {
                boolean matchFound = false;
                for (KeywordModel keyword : keywords) {
                    // Matching is a plain case-sensitive substring test, so the token must appear
                    // exactly as typed somewhere inside the keyword.
                    if (keyword.getKeyword().contains(token)) {
                        matchFound = true;
                        break;
                    }
                }

                if (!matchFound) {
                    return false;
                }
            }
            return true;
        }).map((Function) item -> {
            SearchEntryWithKeywordsModel searchEntry = (SearchEntryWithKeywordsModel) item;
            List<KeywordModel> keywords = searchEntry.getKeywords();

            // For each token the score is the average of the matching keywords' weights, each
            // weighted by how much of the keyword the token covers, and the token scores are
            // summed. E.g. token "ipa" against "ipa" (weight 2) and "ipas" (weight 1): ratios 1
            // and 0.75, so (2 + 0.75) / 1.75 ≈ 1.57.
            float summarizedFactor = 0f;
            for (String token : tokens) {
                float summarizedWeight = 0f;
                float matchRatio = 0f;
                for (KeywordModel keyword : keywords) {

                    String keywordText = keyword.getKeyword();
                    if (keywordText.contains(token)) {
                        int keywordLength = keywordText.length();
                        int tokenLength = token.length();

                        float weight = keyword.getWeight();
                        //compute percentage match between token and keyword
                        float tokenRatioPart = (float) tokenLength / keywordLength;

                        //sum match ratios
                        summarizedWeight += tokenRatioPart;
                        //compute item factor -> weight connected with percentage match value
                        matchRatio += tokenRatioPart * weight;
                    }
                }

                //add token partial computed value  to total match
                summarizedFactor += matchRatio / summarizedWeight;
            }
            return new SearchEntryCompare(searchEntry.getKey(), searchEntry.getItem_type(), summarizedFactor);

        }).sorted((Comparator) (compare1, compare2) -> Float.compare(((SearchEntryCompare) compare2).getAverageFactor(), ((SearchEntryCompare) compare1).getAverageFactor()));

        return (List<SearchEntryWithKeywordsModel>) comparatorF.map((Function) input -> searchEntriesMap.get(((SearchEntryCompare) input).getSearchEntryId())).collect(Collectors.toList());
    }


    private String[] extractSearchTokens(String searchQuery) {
        // Splitting on single spaces yields empty strings for leading or repeated spaces; those
        // are skipped below.
        String[] searchQuerySplit = searchQuery.split(" ");
        Set<String> orderedTokensSet = new LinkedHashSet<>();

        int searchQueryLength = 0;
        for (String token : searchQuerySplit) {
            // Tokens of two characters or fewer are dropped until a longer token has been kept.
            // After that, every non-empty token is kept. "a ipa b" gives [ipa, b]. The
            // LinkedHashSet drops repeats but keeps the first order.
            if (!token.isEmpty() && (searchQueryLength >= 2 || token.length() > 2)) {
                orderedTokensSet.add(token);
                searchQueryLength += token.length();
            }
        }
        return orderedTokensSet.toArray(new String[orderedTokensSet.size()]);
    }

    /**
     * Rejects null, empty and one-character queries; a query that passes can still yield no
     * tokens, and festivalDataSearch handles that case.
     */
    private boolean validateQuery(String searchQuery) {
        return !TextUtils.isEmpty(searchQuery) && searchQuery.length() >= 2;
    }
}
