#!/usr/bin/env bash
# 1) unpacks each *.aar of $AAR_FILES into $AAR_DIR/<groupId.artifactId>/ (JDK jar tool)
# 2) links the app's res with every AAR's res (aapt v1, Debian) into one resource apk for Robolectric,
#    writing R.java for the manifest package and for OWN_EXTRA_PACKAGES (full copies)
# 3) writes a small R.java for each AAR package that has an R.txt, holding only that library's
#    symbols with the app's final ids (LIB_R=full gives full copies through --extra-packages instead)
# env: ASSETS_DIR AAR_FILES AAR_DIR MANIFEST RES_DIR R_OUT APK_OUT FRAMEWORK_RES OWN_EXTRA_PACKAGES LIB_R UNPACK_ONLY
set -euo pipefail
mkdir -p "$AAR_DIR"
for f in "$AAR_FILES"/*.aar; do
  [ -e "$f" ] || continue
  d="$AAR_DIR/$(basename "$f" .aar)"
  if [ ! -d "$d" ] || [ "$f" -nt "$d" ]; then
    abs="$(readlink -f "$f")"; rm -rf "$d"; mkdir -p "$d"
    (cd "$d" && jar xf "$abs")                  # the JDK's jar tool: no unzip package needed
  fi
done
[ "${UNPACK_ONLY:-0}" = 1 ] && exit 0

res_args=(-S "$RES_DIR")
lib_pkgs=()      # "package<TAB>dir"
for d in "$AAR_DIR"/*/; do
  d="${d%/}"
  if [ -d "$d/res" ] && [ -n "$(find "$d/res" -type f -print -quit)" ]; then
    res_args+=(-S "$d/res")
  fi
  if [ -s "$d/R.txt" ] && [ -f "$d/AndroidManifest.xml" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && lib_pkgs+=("$pkg	$d")
  fi
done

extra="$(echo ${OWN_EXTRA_PACKAGES:-} | tr -s ' \t\n:' ':' | sed 's/^://;s/:$//')"
if [ "${LIB_R:-subset}" = full ]; then
  for e in "${lib_pkgs[@]}"; do
    p="${e%%	*}"; case ":$extra:" in *":$p:"*) ;; *) extra="${extra:+$extra:}$p";; esac
  done
fi
mkdir -p "$R_OUT" "$(dirname "$APK_OUT")"
symdir="$(dirname "$APK_OUT")/r-symbols"; mkdir -p "$symdir"
args=(package -f -m --auto-add-overlay --no-version-vectors
      -M "$MANIFEST" "${res_args[@]}" -I "$FRAMEWORK_RES"
      -J "$R_OUT" -F "$APK_OUT" --output-text-symbols "$symdir")
[ -n "${ASSETS_DIR:-}" ] && [ -d "$ASSETS_DIR" ] && args+=(-A "$ASSETS_DIR")
[ -n "$extra" ] && args+=(--extra-packages "$extra")
echo "aapt ${args[*]}" > "$(dirname "$APK_OUT")/aapt-command.txt"
aapt "${args[@]}"

[ "${LIB_R:-subset}" = full ] && exit 0
app_rtxt="$symdir/R.txt"
declare -A done_pkgs=()
for e in "${lib_pkgs[@]}"; do
  pkg="${e%%	*}"; d="${e#*	}"
  [ -n "${done_pkgs[$pkg]:-}" ] && continue   # two AARs may share a package: merge their R.txt
  done_pkgs[$pkg]=1
  rtxts=()
  for e2 in "${lib_pkgs[@]}"; do [ "${e2%%	*}" = "$pkg" ] && rtxts+=("${e2#*	}/R.txt"); done
  out="$R_OUT/$(echo "$pkg" | tr . /)/R.java"; mkdir -p "$(dirname "$out")"
  cat "${rtxts[@]}" | awk -v pkg="$pkg" '
    FNR == NR { k = $2 " " $3
                if ($1 == "int[]") { v = $0; sub(/^[^{]*/, "", v); val[k] = v; jt[k] = "int[]" }
                else { val[k] = $4; jt[k] = "int" }
                next }
    { k = $2 " " $3
      if (!(k in val) || (k in seen)) next
      seen[k] = 1; types[$2] = 1
      body[$2] = body[$2] "        public static final " jt[k] " " $3 " = " val[k] ";\n" }
    END { print "/* generated from the AAR R.txt with the app ids */"
          print "package " pkg ";"; print ""; print "public final class R {"
          for (t in types) { print "    public static final class " t " {"; printf "%s", body[t]; print "    }" }
          print "}" }' "$app_rtxt" - > "$out"
done
