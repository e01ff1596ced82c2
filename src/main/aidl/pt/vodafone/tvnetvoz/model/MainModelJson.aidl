package pt.vodafone.tvnetvoz.model;

parcelable MainModelJson;
