package pt.vodafone.tvnetvoz.model;

parcelable SearchResult;
