package pt.vodafone.tvnetvoz.model;

parcelable VODMovies;
