package pt.vodafone.tvnetvoz.model;

parcelable PackCategories;
