package pt.vodafone.tvnetvoz.model;

parcelable VODCategories;
