/*
 * Saves recent search queries as suggestions. Mode 1 is DATABASE_MODE_QUERIES.
 */
package pt.vodafone.tvnetvoz.helpers;

import android.content.SearchRecentSuggestionsProvider;

public class SearchSuggestionProvider extends SearchRecentSuggestionsProvider {
    public SearchSuggestionProvider() {
        setupSuggestions("pt.vodafone.SearchSuggestionProvider", 1);
    }
}
